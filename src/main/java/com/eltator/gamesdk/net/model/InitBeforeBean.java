/*
 * Reply to sdk/initBefore, with only the common ret, msg and requestId.
 */
package com.eltator.gamesdk.net.model;

public class InitBeforeBean extends BaseDataV2 {
}
