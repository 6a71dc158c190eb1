/*
 * Data binding mapper that resolves no binding itself and instead gives the framework one
 * dependent mapper from the base adapters library.
 */
package com.brilerix.academy;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper
{
  static
  {
    new SparseIntArray(0);
  }

  // The app has no binding layouts: no binding, layout id or BR name to give.
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId)
  {
    return null;
  }

  /**
   * The multi-root overload returns null, just like the single-view one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId)
  {
    return null;
  }

  /**
   * Zero tells the caller that no layout matches the tag.
   */
  @Override
  public int getLayoutId(String tag)
  {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId)
  {
    return null;
  }

  /**
   * Sized for one entry; the framework consults the listed mapper for every lookup this class
   * answers with null or zero.
   */
  @Override
  public List<DataBinderMapper> collectDependencies()
  {
      ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return result;
  }
}
