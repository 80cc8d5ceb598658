package com.pritedor.app.fragments;

import android.support.v4.app.Fragment;

/**
 * 主页各标签页的基类
 */
public class DefultFragment extends Fragment {
}
