/*
 * Wires MapActivity's map view and its seven category radio buttons from the layout into the
 * activity's fields, and clears them again on unbind. bind creates an InnerUnbinder, whose
 * constructor performs the lookups at once and keeps the target until unbind. The quoted field
 * names are only used to describe the field in lookup errors.
 */
package com.selnolin.heheyu.activity;

import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.baidu.mapapi.map.MapView;
import com.selnolin.heheyu.R;

public class MapActivity$$ViewBinder<T extends com.selnolin.heheyu.activity.MapActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.selnolin.heheyu.activity.MapActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is absent from the source or has another type, so
      // a layout missing any of these views fails at bind time.
      target.mapView = finder.findRequiredViewAsType(source, R.id.map_map, "field 'mapView'", MapView.class);
      target.tv_Bus = finder.findRequiredViewAsType(source, R.id.tv_map_bus, "field 'tv_Bus'", RadioButton.class);
      target.tv_Subway = finder.findRequiredViewAsType(source, R.id.tv_map_subway, "field 'tv_Subway'", RadioButton.class);
      target.tv_School = finder.findRequiredViewAsType(source, R.id.tv_map_school, "field 'tv_School'", RadioButton.class);
      target.tv_Build = finder.findRequiredViewAsType(source, R.id.tv_map_build, "field 'tv_Build'", RadioButton.class);
      target.tv_Hospital = finder.findRequiredViewAsType(source, R.id.tv_map_hospital, "field 'tv_Hospital'", RadioButton.class);
      target.tv_Bank = finder.findRequiredViewAsType(source, R.id.tv_map_bank, "field 'tv_Bank'", RadioButton.class);
      target.tv_Shopping = finder.findRequiredViewAsType(source, R.id.tv_map_shopping, "field 'tv_Shopping'", RadioButton.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind may run only once per binding; a second call finds target already nulled and
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mapView = null;
      target.tv_Bus = null;
      target.tv_Subway = null;
      target.tv_School = null;
      target.tv_Build = null;
      target.tv_Hospital = null;
      target.tv_Bank = null;
      target.tv_Shopping = null;

      // Dropping the target reference marks the bindings as released and lets the activity be
      // collected.
      this.target = null;
    }
  }
}
