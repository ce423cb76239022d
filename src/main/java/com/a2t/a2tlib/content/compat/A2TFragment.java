package com.a2t.a2tlib.content.compat;

import androidx.fragment.app.Fragment;

/** Common base of the app's fragments. */
public class A2TFragment extends Fragment {
}
