package com.landevel.entity.request;

/**
 * Request for the branches and courses (app.branchlist); only the common fields are sent.
 */
public class SchoolParam extends BaseParam {
}
