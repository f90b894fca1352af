package com.branoro.uclean_utils_library.provider;

import androidx.core.content.FileProvider;

/**
 * 自动更新 provider
 *
 */
public class UpdateProvider extends FileProvider {
}
