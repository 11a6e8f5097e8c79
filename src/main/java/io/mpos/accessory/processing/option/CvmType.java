package io.mpos.accessory.processing.option;

/** The verification a source option asks for (see SourceOption.CustomerVerificationMethod). */
public enum CvmType {
    DEFAULT, NONE, SIGNATURE, PIN
}
