package com.landevel.entity.request.personInfo;

import com.landevel.entity.request.BaseParam;

/**
 * Daily check-in request (user.checkin); only the common fields are sent.
 */
public class SignParam extends BaseParam {
}
