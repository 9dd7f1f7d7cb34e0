package com.landevel.entity.request;

/**
 * Request for the user's own profile (user.info.mine); only the common fields are sent.
 */
public class UserInfoParam extends BaseParam {
}
