package com.landevel.entity.request.score;

import com.landevel.entity.request.BaseParam;

/**
 * Request for a page of the user's points history (user.info.integral).
 */
public class ScoreParam extends BaseParam {
    private String pageNo;

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
