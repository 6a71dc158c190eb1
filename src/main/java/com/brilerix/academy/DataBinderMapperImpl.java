package com.brilerix.academy;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper
{
  static
  {
    new SparseIntArray(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies()
  {
      // Capacity 1 matches the single dependency added below.
      ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
      // The base adapters mapper gives access to the library's own bindings.
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return result;
  }
}
