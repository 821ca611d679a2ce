/*
 * Client-side API, reached through its own provider, that gives local progression queries.
 */
package com.calrivex.ascendersroad.api.client;

public interface AscendersRoadClientApi {

    static AscendersRoadClientApi getInstance() {
        return AscendersRoadClientApiProvider.get();
    }

    LocalProgressionQueries localProgression();
}
