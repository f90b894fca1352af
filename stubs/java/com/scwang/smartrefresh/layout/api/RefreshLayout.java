// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (pull-to-refresh library not served).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout setPrimaryColorsId(int... primaryColorId);

    RefreshLayout finishRefresh();
}
