/*
 * Builds the two objects needed to talk to an accessory: a CommunicationModule for the link and an
 * Accessory that runs over it, both chosen from the AccessoryParameters given at construction.
 * Most implementations are loaded by class name through reflection, so they exist at runtime only
 * when their library is on the classpath; a missing class or constructor is logged and then
 * surfaces as an IllegalArgumentException. The MOCK family is built directly without reflection. A
 * caller can create the module first with createCommunicationModule and pass it to
 * createAccessory, since every accessory constructor used here takes that module.
 */
package io.mpos.accessory.factory;

import android.content.Context;

import io.mpos.mock.defaults.AccessoryMockCommunicationModule;
import io.mpos.mock.defaults.accessory.MockPaymentAccessory;
import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryFamily;
import io.mpos.accessories.parameters.AccessoryParameters;
import io.mpos.shared.accessories.payment.AbstractPaymentAccessory;
import io.mpos.shared.communicationmodules.CommunicationModule;
import io.mpos.shared.helper.Log;

import java.lang.reflect.Constructor;
import java.util.Locale;

public class AccessoryFactory {

    /**
     * Supplies the family, connection type, locale, idle text and keep-alive flag; it is read on
     * every create call and never replaced.
     */
    private final AccessoryParameters parameters;
    /**
     * Resolved once in the constructor and applied to every accessory this factory creates.
     */
    private Locale locale;

    public AccessoryFactory(Locale locale, AccessoryParameters parameters) {
        this.parameters = parameters;
        // The parameters' own locale wins and the constructor argument is only a fallback:
        // parameters locale Locale.GERMANY with argument Locale.US gives GERMANY, while a null
        // parameters locale gives US.
        this.locale = this.parameters.getLocale() != null ? this.parameters.getLocale() : locale;
    }

    public Accessory createAccessory(CommunicationModule communicationModule) {
        Accessory result = null;

        // Families not named below fall to default and return null rather than throwing, so
        // callers must handle a null accessory.
        switch (parameters.getAccessoryFamily()) {
            case UNKNOWN:
                throw new IllegalArgumentException("Cannot create accessory for type UNKNOWN");
            case MIURA_MPI:
                // Any Exception in this block, whether the class is missing, lacks a public
                // one-argument CommunicationModule constructor, its constructor throws or the cast
                // fails, is logged and replaced by an IllegalArgumentException that does not carry
                // the original as its cause.
                try {
                    Class<?> clazz = Class
                            .forName("io.mpos.accessories.miura.MiuraPaymentAccessory");
                    Constructor<?> constructor = clazz
                            .getConstructor(CommunicationModule.class);
                    result = (Accessory)constructor.newInstance(communicationModule);

                    // Locale and idle text are applied after construction; only MIURA_MPI and MOCK
                    // also receive the idle text and keep-alive flag, which needs the result to be
                    // an AbstractPaymentAccessory, and for MIURA_MPI a failed cast lands in the
                    // catch block.
                    result.setLocale(this.locale);
                    ((AbstractPaymentAccessory)result).setIdleScreenText(parameters.getIdleText(), parameters.isKeepAlive());
                } catch (Exception e) {
                    Log.e("CommunicationModuleHelper", "Can't create a MiuraPaymentAccessory instance.", e);
                    throw new IllegalArgumentException("Can't create a MiuraPaymentAccessory instance. Did you add io.mpos.accessories.miura package to your classpath?");
                }
                break;

            // Both BBPOS families share one accessory class; their links differ only in
            // createCommunicationModule, where WISEPAD over EXTERNAL_ACCESSORY and CHIPPER over
            // AUDIO_JACK each get their own module.
            case BBPOS_WISEPAD:
            case BBPOS_CHIPPER:
                try {
                    Class<?> clazz = Class
                            .forName("io.mpos.accessories.bbpos.BbposPaymentAccessory");
                    Constructor<?> constructor = clazz
                            .getConstructor(CommunicationModule.class);
                    result = (Accessory)constructor.newInstance(communicationModule);

                    result.setLocale(this.locale);
                } catch (Exception e) {
                    Log.e("CommunicationModuleHelper", "Can't create a BbposPaymentAccessory instance. Did you add the mpos.accessories.bbpos library to your classpath?", e);
                    throw new IllegalArgumentException("Can't create a BbposPaymentAccessory instance. Did you add the mpos.accessories.bbpos library to your classpath?");
                }
                break;

            case VERIFONE_VIPA:

                try {
                    Class<?> clazz = Class
                            .forName("io.mpos.accessories.vipa.VipaPaymentAccessory");
                    Constructor<?> constructor = clazz
                            .getConstructor(CommunicationModule.class);
                    result = (Accessory)constructor.newInstance(communicationModule);

                    result.setLocale(this.locale);
                } catch (Exception e) {
                    Log.e("CommunicationModuleHelper", "Can't create a VipaPaymentAccessory instance. Did you add the mpos.accessories.vipa library to your classpath?", e);
                    throw new IllegalArgumentException("Can't create a VipaPaymentAccessory instance. Did you add the mpos.accessories.vipa library to your classpath?");
                }
                break;

            case VERIFONE_E105:

                try {
                    Class<?> clazz = Class
                            .forName("io.mpos.accessories.verifone.VerifoneE105PaymentAccessory");
                    Constructor<?> constructor = clazz
                            .getConstructor(CommunicationModule.class);
                    result = (Accessory)constructor.newInstance(communicationModule);

                    result.setLocale(this.locale);
                } catch (Exception e) {
                    Log.e("CommunicationModuleHelper", "Can't create a VerifoneE105PaymentAccessory instance. Did you add the mpos.accessories.verifone-e105 library to your classpath?", e);
                    throw new IllegalArgumentException("Can't create a VerifoneE105PaymentAccessory instance. Did you add the mpos.accessories.verifone-e105 library to your classpath?");
                }
                break;

            // As with VIPA, E105 and the BBPOS families, no idle text is set here; only the locale
            // is applied.
            case SEWOO:

                try {
                    Class<?> clazz = Class
                            .forName("io.mpos.accessories.sewoo.SewooAccessory");
                    Constructor<?> constructor = clazz
                            .getConstructor(CommunicationModule.class);
                    result = (Accessory)constructor.newInstance(communicationModule);

                    result.setLocale(this.locale);

                } catch (Exception e) {
                    Log.e("CommunicationModuleHelper", "Can't create a SewooAccessory instance. Have you added the mpos.accessories.sewoo lib to your classpath?", e);
                    throw new IllegalArgumentException(
                            "Can't create a SewooAccessory instance. Have you added the mpos.accessories.sewoo lib to your classpath?");
                }
                break;

            case MOCK:
                // Built directly, so it needs no extra library, and an exception from its
                // constructor propagates unwrapped instead of becoming an
                // IllegalArgumentException.
                result = new MockPaymentAccessory(communicationModule);
                result.setLocale(this.locale);
                ((AbstractPaymentAccessory)result).setIdleScreenText(parameters.getIdleText(), parameters.isKeepAlive());
                break;

            default:
                result = null;
        }
        return result;
    }

    public CommunicationModule createCommunicationModule(Context context) {
        CommunicationModule module = null;

        // The family is checked first so MOCK gets its mock module regardless of the connection
        // type in the parameters.
        switch (parameters.getAccessoryFamily()) {
            case UNKNOWN:
                throw new IllegalArgumentException("Cannot create communication module for accessory family mode UNKNOWN");
            case MOCK:
                module = new AccessoryMockCommunicationModule(parameters);
                break;
            default:

                // For real hardware the connection type picks the transport, and within it the
                // family may pick a specialised module; UNKNOWN and any unlisted type throw.
                switch (parameters.getAccessoryConnectionType()) {
                    case UNKNOWN:
                        throw new IllegalArgumentException("Cannot create communication module for connection type UNKNOWN");
                    case EXTERNAL_ACCESSORY:
                        // On EXTERNAL_ACCESSORY, SEWOO and BBPOS_WISEPAD have their own modules,
                        // and every other family falls back to the ExternalCommunicationModule
                        // from the bluetooth comlinks package.
                        if (parameters.getAccessoryFamily() == AccessoryFamily.SEWOO) {
                            try {
                                Class<?> clazz = Class
                                        .forName("io.mpos.accessories.sewoo.comlinks.SewooCommunicationModule");
                                // These modules are looked up by a public (Context,
                                // AccessoryParameters) constructor; a class without that exact
                                // signature ends in the IllegalArgumentException below.
                                Constructor<?> constructor = clazz
                                        .getConstructor(Context.class, AccessoryParameters.class);
                                module = (CommunicationModule)constructor.newInstance(context, parameters);
                            } catch (Exception e) {
                                Log.e("CommunicationModuleHelper", "Can't create a SewooCommunicationModule instance. Have you added the mpos.accessories.sewoo lib to your classpath?", e);
                                throw new IllegalArgumentException("Can't create a SewooCommunicationModule instance. Have you added the mpos.accessories.sewoo lib to your classpath?");
                            }
                        }
                        else if (parameters.getAccessoryFamily() == AccessoryFamily.BBPOS_WISEPAD) {
                            try {
                                Class<?> clazz = Class
                                        .forName("io.mpos.accessories.bbpos.comlinks.WisePadCommunicationModule");
                                Constructor<?> constructor = clazz
                                        .getConstructor(Context.class, AccessoryParameters.class);
                                module = (CommunicationModule)constructor.newInstance(context, parameters);
                            } catch (Exception e) {
                                Log.e("CommunicationModuleHelper", "Can't create a WisePadCommunicationModule instance. Have you added the mpos.accessories.bbpos lib to your classpath?", e);
                                throw new IllegalArgumentException("Can't create a WisePadCommunicationModule instance. Have you added the mpos.accessories.bbpos lib to your classpath?");
                            }
                        } else {
                            try {
                                Class<?> clazz = Class
                                        .forName("io.mpos.comlinks.bluetooth.ExternalCommunicationModule");
                                Constructor<?> constructor = clazz
                                        .getConstructor(Context.class, AccessoryParameters.class);
                                module = (CommunicationModule)constructor.newInstance(context, parameters);
                            } catch (Exception e) {
                                Log.e("CommunicationModuleHelper", "Can't create an ExternalCommunicationModule instance. Have you added the mpos.comlinks.bluetooth lib to your classpath?", e);
                                throw new IllegalArgumentException("Can't create an ExternalCommunicationModule instance. Have you added the mpos.comlinks.bluetooth lib to your classpath?");
                            }
                        }
                        break;
                    case AUDIO_JACK:
                        // Only BBPOS_CHIPPER gets its own audio-jack module; any other family on
                        // AUDIO_JACK, not just VERIFONE_E105, is given the
                        // VerifoneE105CommunicationModule.
                        if (parameters.getAccessoryFamily() == AccessoryFamily.BBPOS_CHIPPER) {
                            try {
                                Class<?> clazz = Class
                                        .forName("io.mpos.accessories.bbpos.comlinks.ChipperCommunicationModule");
                                Constructor<?> constructor = clazz
                                        .getConstructor(Context.class, AccessoryParameters.class);
                                module = (CommunicationModule)constructor.newInstance(context, parameters);
                            } catch (Exception e) {
                                Log.e("CommunicationModuleHelper", "Can't create an BbposCommunicationModule instance. Have you added the mpos.accessories.bbpos lib to your classpath?", e);
                                throw new IllegalArgumentException("Can't create an BbposCommunicationModule instance. Have you added the mpos.accessories.bbpos lib to your classpath?");
                            }
                        } else {

                            try {
                                Class<?> clazz = Class
                                        .forName("io.mpos.comlinks.verifoneE105.VerifoneE105CommunicationModule");
                                Constructor<?> constructor = clazz
                                        .getConstructor(Context.class, AccessoryParameters.class);
                                module = (CommunicationModule)constructor.newInstance(context, parameters);
                            } catch (Exception e) {
                                Log.e("CommunicationModuleHelper", "Can't create an VerifoneE105CommunicationModule instance. Have you added the mpos.comlinks.verifone-e105 lib to your classpath?", e);
                                throw new IllegalArgumentException("Can't create an VerifoneE105CommunicationModule instance. Have you added the mpos.comlinks.verifone-e105 lib to your classpath?");
                            }
                        }
                        break;
                    case TCP:

                        // TCP is allowed only for MIURA_MPI and VERIFONE_VIPA; SEWOO with TCP, for
                        // example, reaches the else branch and throws.
                        if (parameters.getAccessoryFamily() == AccessoryFamily.MIURA_MPI || parameters.getAccessoryFamily() == AccessoryFamily.VERIFONE_VIPA) {

                            try {
                                Class<?> clazz = Class
                                        .forName("io.mpos.comlinks.tcp.TcpCommunicationModule");
                                // The TCP module's constructor takes only the parameters, with no
                                // Context, unlike the other reflected modules.
                                Constructor<?> constructor = clazz
                                        .getConstructor(AccessoryParameters.class);
                                module = (CommunicationModule)constructor.newInstance(parameters);
                            } catch (Exception e) {
                                Log.e("CommunicationModuleHelper", "Can't create an TcpCommunicationModule instance. Have you added the mpos.comlinks.tcp lib to your classpath?", e);
                                throw new IllegalArgumentException("Can't create an TcpCommunicationModule instance. Have you added the mpos.comlinks.tcp lib to your classpath?");
                            }
                        } else {
                            throw new IllegalArgumentException("No implementation that allows to create accessory" + parameters.getAccessoryFamily() + "using connection type:" + parameters.getAccessoryConnectionType());
                        }
                        break;
                    // Connection types without a case here are rejected rather than leaving the
                    // module null.
                    default:
                        throw new IllegalArgumentException("No implementation that allows to create accessory for connection type:" + parameters.getAccessoryConnectionType());
                }
        }

        // Non-null on every path that reaches here, since each branch either assigns a module or
        // throws.
        return module;
    }

}
