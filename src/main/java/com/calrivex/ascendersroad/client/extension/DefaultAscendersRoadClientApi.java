/*
 * Client implementation of the public client API; every call to localProgression returns the same
 * DefaultLocalProgressionQueries instance, created with this object.
 */
package com.calrivex.ascendersroad.client.extension;

import com.calrivex.ascendersroad.api.client.AscendersRoadClientApi;
import com.calrivex.ascendersroad.api.client.LocalProgressionQueries;

public final class DefaultAscendersRoadClientApi implements AscendersRoadClientApi {
  private final LocalProgressionQueries localProgression = new DefaultLocalProgressionQueries();

  @Override
  public LocalProgressionQueries localProgression() {
    return localProgression;
  }
}
