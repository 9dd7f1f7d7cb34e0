package com.landevel.entity.response;

/**
 * A course that can be reserved; only its title is shown and sent back.
 */
public class Course {

    private String title;

    public String getTitle() {
        return title;
    }
}
