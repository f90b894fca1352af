package com.branoro.vm.washer.entity;

/**
 * Gson target for an answer whose fields nothing reads.
 */
public class VCodeInfo {
}
