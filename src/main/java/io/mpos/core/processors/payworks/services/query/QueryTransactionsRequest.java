/*
 * Builds a GET for one page of transactions. The constructor puts together the query string: first
 * the locale, then paging and order, then the optional filters. execute sends it and reads the
 * answer as a transaction list.
 */
package io.mpos.core.processors.payworks.services.query;

import io.mpos.core.backend.ServiceContext;
import io.mpos.core.backend.services.requests.query.ParameterBuilder;
import io.mpos.payworks.http.MerchantAuthorizedRequest;
import io.mpos.payworks.http.ResponseCallback;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.ProviderMode;
import io.mpos.provider.ProviderOptions;
import io.mpos.shared.processors.payworks.services.response.dto.BackendTransactionListResponseDTO;
import io.mpos.transactionprovider.FilterParameters;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/** One page of the merchant's transactions, oldest or newest first, optionally filtered. */
public final class QueryTransactionsRequest extends MerchantAuthorizedRequest {
    public QueryTransactionsRequest(DeviceInformation deviceInformation, ServiceContext context, Locale locale, ProviderMode mode, ProviderOptions options,
                                    FilterParameters filterParameters, boolean ascending, int offset, int limit, ResponseCallback callback) {
        super(deviceInformation, context, callback, mode, options);
        StringBuilder query = new StringBuilder(new ParameterBuilder(getObjectMapper()).buildLocaleQuery(locale));
        // For example, offset 20, limit 10 and ascending false append
        // "&offset=20&limit=10&order=desc" after the locale query.
        query.append("&offset=").append(offset).append("&limit=").append(limit).append("&order=").append(ascending ? "asc" : "desc");
        // A null filterParameters, or a null field in it, leaves that filter out of the query
        // entirely.
        if (filterParameters != null && filterParameters.getCustomIdentifier() != null) {
            try {
                // The value is URL-encoded as UTF-8 so it cannot break the query; for example, "a
                // b&c" becomes "a+b%26c".
                query.append("&customIdentifier=").append(URLEncoder.encode(filterParameters.getCustomIdentifier(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every JVM supports UTF-8, so this checked exception is rethrown unchecked
                // instead of being declared.
                throw new IllegalStateException(e);
            }
        }
        if (filterParameters != null && filterParameters.getStatus() != null) {
            // The status is sent as its enum constant name.
            query.append("&status=").append(filterParameters.getStatus().name());
        }
        path = "transactions?" + query;
    }

    @Override
    public void execute() {
        this.get(getUrl(), BackendTransactionListResponseDTO.class);
    }
}
