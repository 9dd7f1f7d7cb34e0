package com.landevel.entity.response;

import java.util.List;

/**
 * Branches and courses offered for a reservation; both lists come in one reply.
 */
public class BookRes {

    private List<Course> courses;
    private List<School> branchs;

    public List<Course> getCourses() {
        return courses;
    }

    public List<School> getBranchs() {
        return branchs;
    }
}
