/*
 * Connects the eleven button fields of BluetoothLeDetailDeviceActivity to their views and routes
 * every click to its onViewClicked. The constructor handles each button in the same way. It looks
 * the button up by id in the source view and assigns it to the target field. It keeps the view in
 * a private field and sets a debouncing click listener on it. unbind reverses this once: it clears
 * the target fields, removes each listener and drops the stored views. A second call throws.
 */
package com.branoro.vm.washer.bluetoothle.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.vm.washer.R;

public class BluetoothLeDetailDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound, set to null by unbind. That null is how a repeated unbind is detected.
   */
  private BluetoothLeDetailDeviceActivity target;

  /**
   * These view fields are kept only so unbind can detach the listeners set on them.
   */
  private View createBLEConnectionView;

  private View closeBLEConnectionView;

  private View getBLEDeviceServicesView;

  private View getBLEDeviceCharacteristicsView;

  private View writeBLECharacteristicValueView;

  private View readBLECharacteristicValueView;

  private View notifyBLECharacteristicValueChangeView;

  private View onBLECharacteristicValueChangeView;

  private View offBLECharacteristicValueChangeView;

  private View onBLEConnectionStateChangeView;

  private View offBLEConnectionStateChangeView;

  @UiThread
  public BluetoothLeDetailDeviceActivity_ViewBinding(BluetoothLeDetailDeviceActivity target) {
    // Binds against the window's decor view, so ids are searched across the whole activity layout.
    // The content view must already be set for the buttons to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BluetoothLeDetailDeviceActivity_ViewBinding(final BluetoothLeDetailDeviceActivity target,
      View source) {
    this.target = target;

    // One local is reused for each lookup in turn.
    View view;
    // findRequiredView throws when the id is missing from source, with a message naming the field
    // and method that need it. castView throws when the view is not a Button. A layout without any
    // one of these buttons therefore fails at bind time, not on click.
    view = Utils.findRequiredView(source, R.id.btn_createBLEConnection, "field 'btn_createBLEConnection' and method 'onViewClicked'");
    target.btn_createBLEConnection = Utils.castView(view, R.id.btn_createBLEConnection, "field 'btn_createBLEConnection'", Button.class);
    createBLEConnectionView = view;
    // The debouncing listener ignores clicks that follow too quickly on a previous one. Accepted
    // clicks go to onViewClicked, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The listener captures target, so it keeps the activity reachable until unbind removes
        // it.
        target.onViewClicked(clickedView);
      }
    });
    // Same four steps for each remaining button. Each lookup is independent, so their order does
    // not matter.
    view = Utils.findRequiredView(source, R.id.btn_closeBLEConnection, "field 'btn_closeBLEConnection' and method 'onViewClicked'");
    target.btn_closeBLEConnection = Utils.castView(view, R.id.btn_closeBLEConnection, "field 'btn_closeBLEConnection'", Button.class);
    closeBLEConnectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_getBLEDeviceServices, "field 'btn_getBLEDeviceServices' and method 'onViewClicked'");
    target.btn_getBLEDeviceServices = Utils.castView(view, R.id.btn_getBLEDeviceServices, "field 'btn_getBLEDeviceServices'", Button.class);
    getBLEDeviceServicesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_getBLEDeviceCharacteristics, "field 'btn_getBLEDeviceCharacteristics' and method 'onViewClicked'");
    target.btn_getBLEDeviceCharacteristics = Utils.castView(view, R.id.btn_getBLEDeviceCharacteristics, "field 'btn_getBLEDeviceCharacteristics'", Button.class);
    getBLEDeviceCharacteristicsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_writeBLECharacteristicValue, "field 'btn_writeBLECharacteristicValue' and method 'onViewClicked'");
    target.btn_writeBLECharacteristicValue = Utils.castView(view, R.id.btn_writeBLECharacteristicValue, "field 'btn_writeBLECharacteristicValue'", Button.class);
    writeBLECharacteristicValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_readBLECharacteristicValue, "field 'btn_readBLECharacteristicValue' and method 'onViewClicked'");
    target.btn_readBLECharacteristicValue = Utils.castView(view, R.id.btn_readBLECharacteristicValue, "field 'btn_readBLECharacteristicValue'", Button.class);
    readBLECharacteristicValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_notifyBLECharacteristicValueChange, "field 'btn_notifyBLECharacteristicValueChange' and method 'onViewClicked'");
    target.btn_notifyBLECharacteristicValueChange = Utils.castView(view, R.id.btn_notifyBLECharacteristicValueChange, "field 'btn_notifyBLECharacteristicValueChange'", Button.class);
    notifyBLECharacteristicValueChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_onBLECharacteristicValueChange, "field 'btn_onBLECharacteristicValueChange' and method 'onViewClicked'");
    target.btn_onBLECharacteristicValueChange = Utils.castView(view, R.id.btn_onBLECharacteristicValueChange, "field 'btn_onBLECharacteristicValueChange'", Button.class);
    onBLECharacteristicValueChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_offBLECharacteristicValueChange, "field 'btn_offBLECharacteristicValueChange' and method 'onViewClicked'");
    target.btn_offBLECharacteristicValueChange = Utils.castView(view, R.id.btn_offBLECharacteristicValueChange, "field 'btn_offBLECharacteristicValueChange'", Button.class);
    offBLECharacteristicValueChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_onBLEConnectionStateChange, "field 'btn_onBLEConnectionStateChange' and method 'onViewClicked'");
    target.btn_onBLEConnectionStateChange = Utils.castView(view, R.id.btn_onBLEConnectionStateChange, "field 'btn_onBLEConnectionStateChange'", Button.class);
    onBLEConnectionStateChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Last of the eleven buttons, bound the same way.
    view = Utils.findRequiredView(source, R.id.btn_offBLEConnectionStateChange, "field 'btn_offBLEConnectionStateChange' and method 'onViewClicked'");
    target.btn_offBLEConnectionStateChange = Utils.castView(view, R.id.btn_offBLEConnectionStateChange, "field 'btn_offBLEConnectionStateChange'", Button.class);
    offBLEConnectionStateChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this one.
   */
  @CallSuper
  @Override
  public void unbind() {
    BluetoothLeDetailDeviceActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other steps, so a repeated call is caught by the check above.
    this.target = null;

    // Dropping the button fields stops the activity from holding these views after unbind.
    target.btn_createBLEConnection = null;
    target.btn_closeBLEConnection = null;
    target.btn_getBLEDeviceServices = null;
    target.btn_getBLEDeviceCharacteristics = null;
    target.btn_writeBLECharacteristicValue = null;
    target.btn_readBLECharacteristicValue = null;
    target.btn_notifyBLECharacteristicValueChange = null;
    target.btn_onBLECharacteristicValueChange = null;
    target.btn_offBLECharacteristicValueChange = null;
    target.btn_onBLEConnectionStateChange = null;
    target.btn_offBLEConnectionStateChange = null;

    // Removing each listener releases the anonymous listener and the target it holds. The stored
    // view is then dropped too.
    createBLEConnectionView.setOnClickListener(null);
    createBLEConnectionView = null;
    closeBLEConnectionView.setOnClickListener(null);
    closeBLEConnectionView = null;
    getBLEDeviceServicesView.setOnClickListener(null);
    getBLEDeviceServicesView = null;
    getBLEDeviceCharacteristicsView.setOnClickListener(null);
    getBLEDeviceCharacteristicsView = null;
    writeBLECharacteristicValueView.setOnClickListener(null);
    writeBLECharacteristicValueView = null;
    readBLECharacteristicValueView.setOnClickListener(null);
    readBLECharacteristicValueView = null;
    notifyBLECharacteristicValueChangeView.setOnClickListener(null);
    notifyBLECharacteristicValueChangeView = null;
    onBLECharacteristicValueChangeView.setOnClickListener(null);
    onBLECharacteristicValueChangeView = null;
    offBLECharacteristicValueChangeView.setOnClickListener(null);
    offBLECharacteristicValueChangeView = null;
    onBLEConnectionStateChangeView.setOnClickListener(null);
    onBLEConnectionStateChangeView = null;
    offBLEConnectionStateChangeView.setOnClickListener(null);
    offBLEConnectionStateChangeView = null;
  }
}
