/*
 * Converts between gateway DTOs and SDK objects in both directions. Response DTOs become
 * Transactions, errors, whitelist sets and processing options, and SDK parameters and transactions
 * become request payload DTOs. Every string-to-enum step goes through enumValue, which matches the
 * exact constant name and otherwise returns a per-call default. A value the SDK does not know
 * therefore becomes UNKNOWN, SERVER_ERROR or null, or is skipped, instead of throwing.
 * Enum-to-string steps use name().
 */
package io.mpos.shared.processors.payworks.services.response;

import io.mpos.accessories.AccessoryType;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.internal.processing.ProcessingOptionsContainer;
import io.mpos.internal.processing.SourceOption;
import io.mpos.paymentdetails.PaymentDetailsSource;
import io.mpos.shared.processors.payworks.services.response.dto.BackendEmbeddedDTO;
import io.mpos.shared.processors.payworks.services.response.dto.BackendProcessingOptionsDTO;
import io.mpos.shared.processors.payworks.services.response.dto.BackendTransactionDTO;
import io.mpos.shared.processors.payworks.services.response.dto.BackendTransactionPayloadDTO;
import io.mpos.shared.processors.payworks.services.response.dto.BackendTransactionServicesResponseDTO;
import io.mpos.shared.processors.payworks.services.response.dto.BackendWhitelistReaderDTO;
import io.mpos.shared.provider.WhitelistAccessory;
import io.mpos.transactions.Currency;
import io.mpos.transactions.TransactionStatus;
import io.mpos.transactions.TransactionType;
import io.mpos.shared.processors.payworks.services.response.dto.BackendCaptureTransactionPayloadDTO;
import io.mpos.shared.processors.payworks.services.response.dto.BackendErrorDTO;
import io.mpos.shared.processors.payworks.services.response.dto.BackendExecuteTransactionPayloadDTO;
import io.mpos.shared.processors.payworks.services.response.dto.BackendMetricsDTO;
import io.mpos.shared.processors.payworks.services.response.dto.BackendVoidFinalizeTransactionPayloadDTO;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionStatusDetailsCodes;
import io.mpos.transactions.parameters.TransactionParameters;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Converts SDK values to the strings the gateway and the displays use. */
public class DTOConversionHelper {
    public String createTransactionStatusDetailsCodeString(TransactionStatusDetailsCodes code) {
        // Null becomes the name of UNKNOWN, so the result is never null.
        return code == null ? TransactionStatusDetailsCodes.UNKNOWN.name() : code.name();
    }

    /** The constant of that name, or the fallback for a name the SDK does not know. */
    private static <E extends Enum<E>> E enumValue(Class<E> type, String name, E fallback) {
        // This is a linear scan over getEnumConstants with a case-sensitive name match, unlike
        // Enum.valueOf, which throws. A null name matches nothing, because equals(null) is false,
        // and so gives the fallback. Example: "approved" does not match APPROVED and gives the
        // fallback.
        for (E e : type.getEnumConstants()) {
            if (e.name().equals(name)) {
                return e;
            }
        }
        return fallback;
    }

    /** A type the SDK does not know becomes SERVER_ERROR. */
    public MposError createMposError(BackendErrorDTO dto) {
        // Both the type and the message come from the DTO. A null dto throws NullPointerException
        // here.
        return new DefaultMposError(enumValue(ErrorType.class, dto.getType(), ErrorType.SERVER_ERROR), dto.getMessage());
    }

    public Transaction createTransactionFromBackendTransactionDTO(BackendTransactionDTO dto) {
        // An unknown currency gives null, because there is no UNKNOWN fallback for it, while an
        // unknown type gives TransactionType.UNKNOWN.
        DefaultTransaction transaction = new DefaultTransaction(dto.amount, enumValue(Currency.class, dto.currency, null),
                enumValue(TransactionType.class, dto.type, TransactionType.UNKNOWN));
        transaction.setIdentifier(dto.identifier);
        transaction.setSessionIdentifier(dto.sessionIdentifier);
        transaction.setCustomIdentifier(dto.customIdentifier);
        transaction.setReferencedTransactionIdentifier(dto.referencedTransactionIdentifier);
        transaction.setSubject(dto.subject);
        // An unknown status name gives TransactionStatus.UNKNOWN. captured is a primitive boolean,
        // so a missing JSON field reads as false.
        transaction.setStatus(enumValue(TransactionStatus.class, dto.status, TransactionStatus.UNKNOWN));
        transaction.setCaptured(dto.captured);
        return transaction;
    }

    /** The embedded resources carry only the session's access token, which is not part of the transaction. */
    public Transaction createTransactionFromBackendTransactionDTO(BackendTransactionDTO dto, BackendEmbeddedDTO embedded) {
        // Delegates to the one-argument overload, so the embedded DTO does not affect the result.
        return createTransactionFromBackendTransactionDTO(dto);
    }

    public Transaction createTransactionFromBackendTransactionResponseDataDTO(BackendTransactionServicesResponseDTO.Data data) {
        // Only the transaction part of Data is converted; the whitelist and processing options are
        // handled by their own methods.
        return createTransactionFromBackendTransactionDTO(data.getTransaction());
    }

    public List<Transaction> createTransactionListFromBackendTransactionListDTO(List<BackendTransactionDTO> data, BackendEmbeddedDTO embedded) {
        List<Transaction> transactions = new ArrayList<Transaction>();
        // One Transaction per DTO, in list order. A null list throws NullPointerException, and an
        // empty one gives an empty list.
        for (BackendTransactionDTO dto : data) {
            transactions.add(createTransactionFromBackendTransactionDTO(dto, embedded));
        }
        return transactions;
    }

    public String createAccessTokenFromResponseEmbeddedDTO(BackendEmbeddedDTO embedded) {
        // Null embedded resources give a null token instead of throwing.
        return embedded != null ? embedded.accessToken : null;
    }

    public Set<WhitelistAccessory> createWhiteListAccessoriesFromBackendWhitelistReadersDTO(List<BackendWhitelistReaderDTO> readers) {
        Set<WhitelistAccessory> whitelist = new HashSet<WhitelistAccessory>();
        for (BackendWhitelistReaderDTO reader : readers) {
            // Only the reader type is converted, with UNKNOWN for unknown names; the other fields
            // are passed through as strings. Duplicates collapse only as far as
            // WhitelistAccessory's equals allows, since the result is a HashSet.
            whitelist.add(new WhitelistAccessory(reader.serialNumber, reader.status, reader.model,
                    enumValue(AccessoryType.class, reader.type, AccessoryType.UNKNOWN), reader.terminalIdentifier, reader.transactionCounter));
        }
        return whitelist;
    }

    /** Only the named sources are allowed; names the SDK does not know are skipped. */
    public ProcessingOptionsContainer createProcessingOptionsFromProcessingOptionsDTO(BackendProcessingOptionsDTO dto) {
        ProcessingOptionsContainer container = new ProcessingOptionsContainer();
        // Each known source name is stored with an ALLOWED option. Sources the gateway does not
        // list get no entry from this method. All three lists must be non-null, or the loops throw
        // NullPointerException.
        for (String name : dto.sources) {
            PaymentDetailsSource source = enumValue(PaymentDetailsSource.class, name, null);
            if (source != null) {
                SourceOption option = new SourceOption();
                option.setAllowanceState(SourceOption.AllowanceState.ALLOWED);
                container.setSourceOption(source, option);
            }
        }
        // Known processing option names are added and unknown ones skipped. The same pattern
        // follows for gateway features.
        for (String name : dto.processingOptions) {
            SourceOption.ProcessingOption option = enumValue(SourceOption.ProcessingOption.class, name, null);
            if (option != null) {
                container.addProcessingOption(option);
            }
        }
        for (String name : dto.gatewayFeatures) {
            SourceOption.GatewayFeatureOption option = enumValue(SourceOption.GatewayFeatureOption.class, name, null);
            if (option != null) {
                container.addGatewayFeatureOption(option);
            }
        }
        return container;
    }

    public BackendTransactionPayloadDTO createTransactionPayloadDTOFromTransactionParameters(TransactionParameters parameters) {
        BackendTransactionPayloadDTO dto = new BackendTransactionPayloadDTO();
        // A null type or currency becomes a null string, which BackendObjectMapper leaves out of
        // the JSON because of NON_NULL inclusion.
        dto.type = parameters.getType() != null ? parameters.getType().name() : null;
        dto.amount = parameters.getAmount();
        dto.currency = parameters.getCurrency() != null ? parameters.getCurrency().name() : null;
        dto.subject = parameters.getSubject();
        dto.customIdentifier = parameters.getCustomIdentifier();
        dto.statementDescriptor = parameters.getStatementDescriptor();
        dto.referencedTransactionIdentifier = parameters.getReferencedTransactionIdentifier();
        // autoCapture is primitive, so it is always sent, even when false.
        dto.autoCapture = parameters.isAutoCapture();
        return dto;
    }

    public String createPaymentDetailsSourceString(PaymentDetailsSource source) {
        // A null source throws NullPointerException; there is no fallback in this direction.
        return source.name();
    }

    public String createAccessoryTypeString(AccessoryType type) {
        return type.name();
    }

    public BackendCaptureTransactionPayloadDTO createCaptureTransactionPayloadDTOFromTransactionParameters(TransactionParameters parameters) {
        BackendCaptureTransactionPayloadDTO dto = new BackendCaptureTransactionPayloadDTO();
        dto.amount = parameters.getAmount();
        dto.currency = parameters.getCurrency() != null ? parameters.getCurrency().name() : null;
        dto.subject = parameters.getSubject();
        dto.customIdentifier = parameters.getCustomIdentifier();
        return dto;
    }

    public BackendExecuteTransactionPayloadDTO createExecuteTransactionDTO(DefaultTransaction transaction) {
        BackendExecuteTransactionPayloadDTO dto = new BackendExecuteTransactionPayloadDTO();
        // Needs payment details with a non-null source, scheme and detailed verification; a null
        // at any point in these chains throws NullPointerException.
        dto.source = createPaymentDetailsSourceString(transaction.getPaymentDetails().getSource());
        dto.scheme = transaction.getPaymentDetails().getScheme().name();
        // Sends the detailed name, such as PIN_OFFLINE_ENCIPHERED, not the coarse verification
        // value.
        dto.customerVerification = transaction.getPaymentDetails().getCustomerVerificationDetailed().name();
        return dto;
    }

    public BackendVoidFinalizeTransactionPayloadDTO createVoidFinalizeTransactionPayloadDTOFromTransaction(Transaction transaction, boolean isVoid) {
        BackendVoidFinalizeTransactionPayloadDTO dto = new BackendVoidFinalizeTransactionPayloadDTO();
        // Only the void flag and the transaction's status are sent. A null status becomes a null
        // field that the mapper leaves out.
        dto.voided = isVoid;
        dto.status = transaction.getStatus() != null ? transaction.getStatus().name() : null;
        return dto;
    }

    public BackendMetricsDTO createBackendMetricsDTO() {
        BackendMetricsDTO dto = new BackendMetricsDTO();
        // The timestamp is taken at the moment of creation, in milliseconds since the epoch.
        dto.timestamp = System.currentTimeMillis();
        return dto;
    }
}
