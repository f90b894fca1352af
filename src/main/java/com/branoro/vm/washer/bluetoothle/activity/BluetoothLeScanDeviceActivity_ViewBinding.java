/*
 * Connects BluetoothLeScanDeviceActivity's annotated fields and click handler to views under a
 * given root view, and undoes that in unbind. The constructor looks up the four buttons and the
 * device list by id, failing if any is absent. It stores them in the activity's fields and routes
 * button clicks through DebouncingOnClickListener to onViewClicked. It also keeps its own
 * reference to each button, so unbind can detach listeners after clearing the activity's fields;
 * unbind may run only once.
 */
package com.branoro.vm.washer.bluetoothle.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.vm.washer.R;

public class BluetoothLeScanDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private BluetoothLeScanDeviceActivity target;

  /**
   * Kept apart from the activity's field so the listener can still be removed after that field is
   * nulled.
   */
  private View viewStopBluetoothDevicesDiscovery;

  private View viewStartBluetoothDevicesDiscovery;

  private View viewOnBluetoothDeviceFound;

  private View viewOffBluetoothDeviceFound;

  @UiThread
  public BluetoothLeScanDeviceActivity_ViewBinding(BluetoothLeScanDeviceActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BluetoothLeScanDeviceActivity_ViewBinding(final BluetoothLeScanDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, with this text naming the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.btn_stopBluetoothDevicesDiscovery, "field 'btn_stopBluetoothDevicesDiscovery' and method 'onViewClicked'");
    // castView throws if the view under this id is not a Button.
    target.btn_stopBluetoothDevicesDiscovery = (Button) Utils.castView(view, R.id.btn_stopBluetoothDevicesDiscovery, "field 'btn_stopBluetoothDevicesDiscovery'", Button.class);
    viewStopBluetoothDevicesDiscovery = view;
    // The debouncing listener drops repeat clicks arriving in quick succession, so a double tap
    // does not start two module calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_startBluetoothDevicesDiscovery, "field 'btn_startBluetoothDevicesDiscovery' and method 'onViewClicked'");
    target.btn_startBluetoothDevicesDiscovery = (Button) Utils.castView(view, R.id.btn_startBluetoothDevicesDiscovery, "field 'btn_startBluetoothDevicesDiscovery'", Button.class);
    viewStartBluetoothDevicesDiscovery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_onBluetoothDeviceFound, "field 'btn_onBluetoothDeviceFound' and method 'onViewClicked'");
    target.btn_onBluetoothDeviceFound = (Button) Utils.castView(view, R.id.btn_onBluetoothDeviceFound, "field 'btn_onBluetoothDeviceFound'", Button.class);
    viewOnBluetoothDeviceFound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_offBluetoothDeviceFound, "field 'btn_offBluetoothDeviceFound' and method 'onViewClicked'");
    target.btn_offBluetoothDeviceFound = (Button) Utils.castView(view, R.id.btn_offBluetoothDeviceFound, "field 'btn_offBluetoothDeviceFound'", Button.class);
    viewOffBluetoothDeviceFound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The list gets no listener here; its item clicks are registered in the activity's initView.
    target.list_devices = Utils.findRequiredViewAsType(source, R.id.list_devices, "field 'list_devices'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothLeScanDeviceActivity target = this.target;
    // A second unbind fails fast instead of dereferencing view fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields lets those views be released even if the activity object
    // lives on.
    target.btn_stopBluetoothDevicesDiscovery = null;
    target.btn_startBluetoothDevicesDiscovery = null;
    target.btn_onBluetoothDeviceFound = null;
    target.btn_offBluetoothDeviceFound = null;
    target.list_devices = null;

    // Listeners are removed through the saved views because the activity's fields were nulled
    // above.
    viewStopBluetoothDevicesDiscovery.setOnClickListener(null);
    viewStopBluetoothDevicesDiscovery = null;
    viewStartBluetoothDevicesDiscovery.setOnClickListener(null);
    viewStartBluetoothDevicesDiscovery = null;
    viewOnBluetoothDeviceFound.setOnClickListener(null);
    viewOnBluetoothDeviceFound = null;
    viewOffBluetoothDeviceFound.setOnClickListener(null);
    viewOffBluetoothDeviceFound = null;
  }
}
