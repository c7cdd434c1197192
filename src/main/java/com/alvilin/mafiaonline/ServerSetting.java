/*
 * Mutable holder for a game's player count, mafia count, and the med and sherif flags.
 */
package com.alvilin.mafiaonline;

public class ServerSetting {
    public int NumberPlayer;
    public int NumberMafia;
    public boolean med;
    public boolean sherif;

    /**
     * Stores each argument as given, with no checks on the counts.
     */
    public ServerSetting(int numberPlayer, int numberMafia, boolean med, boolean sherif){
        this.NumberPlayer=numberPlayer;
        this.NumberMafia=numberMafia;
        this.med=med;
        this.sherif=sherif;
    }
}
