/*
 * Orders rewards by their coinNum values in descending order; each string is parsed through the
 * activity's parseFloat.
 */
package com.galviro.note.activity;

import com.galviro.note.entity.Reward;

import java.util.Comparator;

class RewardCoinComparator implements Comparator<Reward> {
    final CourseDetailsActivity activity;
    RewardCoinComparator(CourseDetailsActivity activity){
        this.activity=activity;
    }
    @Override
    public int compare(Reward firstReward, Reward secondReward) {
        Float first = activity.parseFloat(firstReward.coinNum);
        Float last = activity.parseFloat(secondReward.coinNum);
        // Comparing second to first reverses the natural order, so a reward of 10 sorts before one
        // of 5.
        return last.compareTo(first);
    }
}
