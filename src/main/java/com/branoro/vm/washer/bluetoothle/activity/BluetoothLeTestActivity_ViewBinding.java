/*
 * Connects BluetoothLeTestActivity's eight annotated button fields and its click handler to views
 * under a given root view, and undoes that in unbind. The constructor finds each button by id,
 * failing if one is missing or is not a Button. It stores each button in the activity's field and
 * routes its clicks through DebouncingOnClickListener to onViewClicked. A second, private
 * reference to each button lets unbind remove listeners after clearing the activity's fields.
 * Unbinding twice throws.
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

public class BluetoothLeTestActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private BluetoothLeTestActivity target;

  /**
   * Each of these eight fields mirrors one activity button so its listener can be removed after
   * the activity's field is nulled.
   */
  private View viewOpenBluetoothAdapter;

  private View viewCloseBluetoothAdapter;

  private View viewStartBluetoothDevicesDiscovery;

  private View viewGetBluetoothAdapterState;

  private View viewOnBluetoothAdapterStateChange;

  private View viewOffBluetoothAdapterStateChange;

  private View viewGetBluetoothDevices;

  private View viewGetConnectedBluetoothDevices;

  @UiThread
  public BluetoothLeTestActivity_ViewBinding(BluetoothLeTestActivity target) {
    // Uses the window's decor view as the root, so this may run only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BluetoothLeTestActivity_ViewBinding(final BluetoothLeTestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under the root, with this text naming the
    // field and method that required it.
    view = Utils.findRequiredView(source, R.id.btn_openBluetoothAdapter, "field 'btn_openBluetoothAdapter' and method 'onViewClicked'");
    // castView throws if the view under this id is not a Button, so a layout change to another
    // widget type fails here rather than later.
    target.btn_openBluetoothAdapter = (Button) Utils.castView(view, R.id.btn_openBluetoothAdapter, "field 'btn_openBluetoothAdapter'", Button.class);
    viewOpenBluetoothAdapter = view;
    // The debouncing listener drops repeat clicks arriving in quick succession, so one tap issues
    // one module call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_closeBluetoothAdapter, "field 'btn_closeBluetoothAdapter' and method 'onViewClicked'");
    target.btn_closeBluetoothAdapter = (Button) Utils.castView(view, R.id.btn_closeBluetoothAdapter, "field 'btn_closeBluetoothAdapter'", Button.class);
    viewCloseBluetoothAdapter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This id also appears in the scan screen's binding; lookups are made only under this
    // activity's root, so the two do not clash.
    view = Utils.findRequiredView(source, R.id.btn_startBluetoothDevicesDiscovery, "field 'btn_startBluetoothDevicesDiscovery' and method 'onViewClicked'");
    target.btn_startBluetoothDevicesDiscovery = (Button) Utils.castView(view, R.id.btn_startBluetoothDevicesDiscovery, "field 'btn_startBluetoothDevicesDiscovery'", Button.class);
    viewStartBluetoothDevicesDiscovery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_getBluetoothAdapterState, "field 'btn_getBluetoothAdapterState' and method 'onViewClicked'");
    target.btn_getBluetoothAdapterState = (Button) Utils.castView(view, R.id.btn_getBluetoothAdapterState, "field 'btn_getBluetoothAdapterState'", Button.class);
    viewGetBluetoothAdapterState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_onBluetoothAdapterStateChange, "field 'btn_onBluetoothAdapterStateChange' and method 'onViewClicked'");
    target.btn_onBluetoothAdapterStateChange = (Button) Utils.castView(view, R.id.btn_onBluetoothAdapterStateChange, "field 'btn_onBluetoothAdapterStateChange'", Button.class);
    viewOnBluetoothAdapterStateChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_offBluetoothAdapterStateChange, "field 'btn_offBluetoothAdapterStateChange' and method 'onViewClicked'");
    target.btn_offBluetoothAdapterStateChange = (Button) Utils.castView(view, R.id.btn_offBluetoothAdapterStateChange, "field 'btn_offBluetoothAdapterStateChange'", Button.class);
    viewOffBluetoothAdapterStateChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_getBluetoothDevices, "field 'btn_getBluetoothDevices' and method 'onViewClicked'");
    target.btn_getBluetoothDevices = (Button) Utils.castView(view, R.id.btn_getBluetoothDevices, "field 'btn_getBluetoothDevices'", Button.class);
    viewGetBluetoothDevices = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Eighth and last button; this screen has no list, so the binding ends after it.
    view = Utils.findRequiredView(source, R.id.btn_getConnectedBluetoothDevices, "field 'btn_getConnectedBluetoothDevices' and method 'onViewClicked'");
    target.btn_getConnectedBluetoothDevices = (Button) Utils.castView(view, R.id.btn_getConnectedBluetoothDevices, "field 'btn_getConnectedBluetoothDevices'", Button.class);
    viewGetConnectedBluetoothDevices = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothLeTestActivity target = this.target;
    // A second unbind fails fast instead of dereferencing the saved views, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields lets those views be released even if the activity object
    // lives on.
    target.btn_openBluetoothAdapter = null;
    target.btn_closeBluetoothAdapter = null;
    target.btn_startBluetoothDevicesDiscovery = null;
    target.btn_getBluetoothAdapterState = null;
    target.btn_onBluetoothAdapterStateChange = null;
    target.btn_offBluetoothAdapterStateChange = null;
    target.btn_getBluetoothDevices = null;
    target.btn_getConnectedBluetoothDevices = null;

    // Listeners are removed through the saved views because the activity's fields were nulled
    // above.
    viewOpenBluetoothAdapter.setOnClickListener(null);
    viewOpenBluetoothAdapter = null;
    viewCloseBluetoothAdapter.setOnClickListener(null);
    viewCloseBluetoothAdapter = null;
    viewStartBluetoothDevicesDiscovery.setOnClickListener(null);
    viewStartBluetoothDevicesDiscovery = null;
    viewGetBluetoothAdapterState.setOnClickListener(null);
    viewGetBluetoothAdapterState = null;
    viewOnBluetoothAdapterStateChange.setOnClickListener(null);
    viewOnBluetoothAdapterStateChange = null;
    viewOffBluetoothAdapterStateChange.setOnClickListener(null);
    viewOffBluetoothAdapterStateChange = null;
    viewGetBluetoothDevices.setOnClickListener(null);
    viewGetBluetoothDevices = null;
    viewGetConnectedBluetoothDevices.setOnClickListener(null);
    viewGetConnectedBluetoothDevices = null;
  }
}
