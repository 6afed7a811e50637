/*
 * Typed response whose data holds a list of platform coin detail entries. getList returns the held
 * list itself, which is null if it was never filled.
 */
package com.hn669.sdk.inner.params;

import com.hn669.sdk.inner.params.bean.PlatCoinDetal;

import java.util.List;

public class PlatFormCoinDetailResponseParams extends ResponseParams<PlatFormCoinDetailResponseParams.PlatFormCoinDetailResponseData> {

    public static class PlatFormCoinDetailResponseData {

        private List<PlatCoinDetal> list;

        public List<PlatCoinDetal> getList() {
            return list;
        }
    }
}
