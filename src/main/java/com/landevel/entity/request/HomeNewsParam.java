package com.landevel.entity.request;

/**
 * Request for the home banner (advertised.list); only the common fields are sent.
 */
public class HomeNewsParam extends BaseParam {
}
