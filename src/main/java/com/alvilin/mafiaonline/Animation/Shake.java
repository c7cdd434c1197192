/*
 * Produces a fading random camera shake from a fixed table of noise samples. shake sets how long
 * it lasts. update, called each frame, advances a timer that loops every 5 seconds and, while time
 * remains, offsets the camera from the given base position.
 */
package com.alvilin.mafiaonline.Animation;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.Random;

public class Shake {

    Random rand = new Random();
    float internalTimer = 0;

    float shakeDuration = 0;

    int duration = 5;
    int frequency = 35;
    float amplitude = 20f;
    boolean falloff = true;


    int sampleCount;
    float[] samples;

    public Shake() {
        sampleCount = duration * frequency;
        // 5 seconds times 35 samples per second gives 175 values, each in [-1, 1).
        samples = new float[sampleCount];

        for (int i = 0; i < sampleCount; i++) {
            samples[i] = rand.nextFloat() * 2 - 1;
        }
    }

    public void shake(float shakeDurationIN) {
        shakeDuration = shakeDurationIN;
    }

    public void update(float deltaTime, Camera camera, Vector2 vector) {
        internalTimer += deltaTime;


        if(internalTimer >= duration) {
            internalTimer %= duration;
        }

        if(shakeDuration > 0) {

            float x = 0;
            float y = 0;

            shakeDuration -= deltaTime;

            // Multiplying the looped timer by 35 selects a sample. The fractional part blends it
            // towards the following sample.
            float sampledTime = (internalTimer) * frequency;

            int sampleStart = (int)(sampledTime);
            // The timer stays below 5, so sampleStart is at most 174, and the modulo wraps its
            // neighbours to 0 and 1.
            int sampleEnd = (sampleStart + 1) % sampleCount;
            int sampleNext = (sampleStart + 2) % sampleCount;

            float blendFactor = sampledTime - (int)sampledTime;

            x = (samples[sampleStart] * (1 - blendFactor) + samples[sampleEnd] * blendFactor);
            // y uses the pair one index further on, so it moves apart from x. A timer of 2.51
            // gives 87.85, so x blends samples 87 and 88 and y blends 88 and 89, each with factor
            // 0.85.
            y = (samples[sampleEnd] * (1 - blendFactor) + samples[sampleNext] * blendFactor);

            Vector3 position = camera.position;
            // With falloff, the 20-unit offset shrinks linearly through the last second of the
            // shake.
            position.x = vector.x + x * amplitude * (falloff ? Math.min(shakeDuration,1) : 1);
            position.y = vector.y + y * amplitude * (falloff ? Math.min(shakeDuration,1) : 1);

            camera.update();
        }
    }
}
