package com.alvilin.mafiaonline.Task;

/**
 * A daily task: its id (the match event that counts for it), text, reward and progress.
 */
public class Task {
    public enum RewardType {Money, Potion, PotionVip, LastSpeech, Glasses}

    private final int id;
    private final String text;
    private final RewardType rewardType;
    private final int rewardMoney;
    private final int shouldDone;
    private int done;

    public Task(int id, String text, RewardType rewardType, int rewardMoney, int shouldDone) {
        this.id = id;
        this.text = text;
        this.rewardType = rewardType;
        this.rewardMoney = rewardMoney;
        this.shouldDone = shouldDone;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public RewardType getRewardType() {
        return rewardType;
    }

    public int getRewardMoney() {
        return rewardMoney;
    }

    public int getDone() {
        return done;
    }

    public int getShouldDone() {
        return shouldDone;
    }

    /**
     * Counts one more event; true only on the event that completes the task.
     */
    public boolean addDone() {
        if (done >= shouldDone) return false;
        done++;
        return done == shouldDone;
    }
}
