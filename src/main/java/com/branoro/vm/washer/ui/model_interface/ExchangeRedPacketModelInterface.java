/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.branoro.vm.washer.ui.model_interface;

public interface ExchangeRedPacketModelInterface {
}
