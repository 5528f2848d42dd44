/*
 * Receives one level of regions from an address model, or its error.
 */
package com.talnevel.utilslib.widget.selAddress.model;

import java.util.List;

public interface IAddressCallback {

    void onAddressResp(List<Address> list);

    void onError(Exception e);
}
