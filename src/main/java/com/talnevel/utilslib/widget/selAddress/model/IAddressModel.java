package com.talnevel.utilslib.widget.selAddress.model;

/**
 * Supplies the regions of one level of the picker.
 */
public interface IAddressModel {

    /**
     * @param type          the level asked for: 0 province, 1 city, 2 county, 3 town
     * @param parentAddress the region chosen one level up ({@link com.talnevel.utilslib.widget.selAddress.view.SelectAddressPop#ROOT} for provinces)
     */
    void getAddress(int type, Address parentAddress, IAddressCallback callBack);
}
