/*
 * Lists the ad platforms a Network entry can name, with NetworkUnknown as the result for any
 * unrecognised platform code.
 */
package com.garsavik.ad;

public enum NetworkType {
    NetworkBaidu,
    NetworkBDXXL,
    NetworkGDT,
    NetworkGDTXXL,
    NetworkTT,
    NetworkTTXXL,
    NetworkKSXXL,
    NetworkKS,
    NetworkGarsavik,
    NetworkBayes,
    NetworkJZT,
    NetworkJZTXXL,
    NetworkMI,
    NetworkMIXXL,
    NetworkOPPO,
    NetworkOPPOXXL,
    NetworkVIVO,
    NetworkVIVOXXL,
    NetworkGroMore,
    NetworkTopOn,
    NetworkTanx,
    NetworkTanxXXL,
    NetworkUnknown
}
