package com.landevel.entity.request;

/**
 * Request for the user's collected videos (user.info.course); only the common fields are sent.
 */
public class CourseCollectParam extends BaseParam {
}
