package com.landevel.entity.request;

/**
 * Request for the forum boards (forum.category.list); only the common fields are sent.
 */
public class BBSTypeParam extends BaseParam {
}
