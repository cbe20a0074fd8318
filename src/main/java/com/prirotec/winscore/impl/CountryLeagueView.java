/*
 * Receives loaded data through two separate callbacks, one grouped by country and one by league.
 */
package com.prirotec.winscore.impl;

import com.prirotec.winscore.bean.CountryBean;
import com.prirotec.winscore.bean.ScoresBean;

public interface CountryLeagueView {
    public void onGetDataSucceedByCountry(CountryBean data);
    public void onGetDataSucceedByLeague(ScoresBean data);
}
