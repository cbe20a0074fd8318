package com.prirotec.winscore.bean;

import com.google.gson.JsonElement;

/**
 * Reply of /v1/match/data/index. data is kept as raw JSON: an array of {"name", "data"} entries
 * that MatchInfoModel parses one by one.
 */
public class MatchBean extends BaseBean<JsonElement> {
}
