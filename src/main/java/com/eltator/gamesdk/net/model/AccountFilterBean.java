/*
 * Reply to account/filter: the common fields plus a list of account strings.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

/**
 * data 为过滤后仍然有效的账号
 */
public class AccountFilterBean extends BaseDataV2 {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
