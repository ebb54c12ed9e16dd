/*
 * Holds the result of submitting interactions: detective results, three answer lists for guesses,
 * Q&A and votes, plus a profit total and a right count. The three answer lists share the element
 * type InteractionResponseAnsterItem and are told apart only by which field holds them.
 */
package com.lantevel.media.model.response;

import java.util.ArrayList;

public class CommitInteractionData {
    /**
     * Each list is stored by reference and is null, not empty, until its setter runs, so callers
     * iterating it must check for null.
     */
    private ArrayList<InteractionResponseDetectiveItem> detectives;
    private ArrayList<InteractionResponseAnsterItem> guesss;
    private long profit;
    private ArrayList<InteractionResponseAnsterItem> qas;
    private int right;
    private ArrayList<InteractionResponseAnsterItem> votes;

    public ArrayList<InteractionResponseDetectiveItem> getDetectives() {
        return detectives;
    }

    public ArrayList<InteractionResponseAnsterItem> getGuesss() {
        return guesss;
    }

    public long getProfit() {
        return profit;
    }

    public ArrayList<InteractionResponseAnsterItem> getQas() {
        return qas;
    }

    public int getRight() {
        return right;
    }

    public ArrayList<InteractionResponseAnsterItem> getVotes() {
        return votes;
    }

    public void setDetectives(ArrayList<InteractionResponseDetectiveItem> detectives) {
        this.detectives = detectives;
    }

    public void setGuesss(ArrayList<InteractionResponseAnsterItem> guesss) {
        this.guesss = guesss;
    }

    public void setProfit(long profit) {
        this.profit = profit;
    }

    public void setQas(ArrayList<InteractionResponseAnsterItem> qas) {
        this.qas = qas;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setVotes(ArrayList<InteractionResponseAnsterItem> votes) {
        this.votes = votes;
    }
}
