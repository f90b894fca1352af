/*
 * Implements ExchangeRedPacketModelInterface without adding any members.
 */
package com.branoro.vm.washer.ui.model;

import com.branoro.vm.washer.ui.model_interface.ExchangeRedPacketModelInterface;

public class ExchangeRedPacketModel implements ExchangeRedPacketModelInterface {
}
