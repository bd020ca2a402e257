/*
 * Pairs a bird name with a progress string, an int frequency and a wikipedia string. All four are
 * public fields with getters and setters.
 */
package com.tg.data.http.entity;

/**
 * A bird (species) with its likeness or frequency.
 */
public class SimilarityBean {
    public String name;
    /**
     * Kept as a string; nothing here turns it into a number.
     */
    public String progress;
    public int frequency;
    public String wikipedia;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getWikipedia() {
        return wikipedia;
    }

    public void setWikipedia(String wikipedia) {
        this.wikipedia = wikipedia;
    }

}
