package io.mpos.shared.cache;

import io.mpos.shared.processors.payworks.services.response.DTOConversionHelper;
import io.mpos.shared.processors.payworks.services.response.dto.BackendWhitelistReaderDTO;
import io.mpos.shared.provider.WhitelistAccessory;

import java.util.List;
import java.util.Set;

/** The last whitelist the gateway sent, kept while it is fresh. */
public interface WhitelistCache {
    Set<WhitelistAccessory> get();

    void put(Set<WhitelistAccessory> whitelist);

    /** The list as the gateway sent it for the merchant (one cache serves one merchant's provider). */
    default void put(String merchantIdentifier, List<BackendWhitelistReaderDTO> readers) {
        put(new DTOConversionHelper().createWhiteListAccessoriesFromBackendWhitelistReadersDTO(readers));
    }

    boolean isValid();

    void invalidate();
}
