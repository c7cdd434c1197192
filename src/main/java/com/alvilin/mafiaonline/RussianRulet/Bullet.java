/*
 * Empty type used as the element type of RussianRullet's bullet list.
 */
package com.alvilin.mafiaonline.RussianRulet;

public class Bullet {
}
