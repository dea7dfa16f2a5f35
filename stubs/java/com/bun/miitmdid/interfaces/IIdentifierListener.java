// Stand-in for the OAID SDK's listener (the SDK is not served by any registry).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean support, IdSupplier supplier);
}
