package com.landevel.entity.response.score;

import java.util.List;

/**
 * The user's points total with one page of the points history.
 */
public class MyScoreRes {

    private int points;
    private List<Score> integrals;

    public int getPoints() {
        return points;
    }

    public List<Score> getIntegrals() {
        return integrals;
    }
}
