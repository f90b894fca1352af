/*
 * Gets the program detail rows from ProgramManagerActivityModel using the context and passes them
 * to the view so it can fill its RecyclerView. No network call is made.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;

import com.branoro.vm.washer.ui.model.ProgramManagerActivityModel;
import com.branoro.vm.washer.ui.model_interface.ProgramManagerActivityModelInterface;
import com.branoro.vm.washer.ui.ui_interface.ProgramManagerActivityInterface;

import java.util.List;
import java.util.Map;

public class ProgramManagerActivityPresenter {
    private Context context;
    private ProgramManagerActivityInterface programManagerActivityInterface;
    private ProgramManagerActivityModelInterface programManagerActivityModelInterface;

    public ProgramManagerActivityPresenter(Context context, ProgramManagerActivityInterface programManagerActivityInterface) {
        this.context = context;
        this.programManagerActivityInterface = programManagerActivityInterface;
        programManagerActivityModelInterface = new ProgramManagerActivityModel();
    }

    /*
     * 初始化程序详情
     * */
    public void initProgramInfo() {
        // The rows are built synchronously by the model on the calling thread and handed to the
        // view unchanged.
        List<Map<String, String>> list = programManagerActivityModelInterface.initInfo(context);
        programManagerActivityInterface.initRecyclerview(list);
    }
}
