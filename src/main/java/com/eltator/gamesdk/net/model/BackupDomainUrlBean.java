/*
 * Reply to sdk/domain. BaseService copies its list into the backup hosts.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

/**
 * data 为备用的 SDK 接口域名
 */
public class BackupDomainUrlBean extends BaseDataV2 {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
