/*
 * Abstract subclass of BaseFragment that adds no members.
 */
package com.dornelor.itravel.fragments;

public abstract class BaseHeaderFragment extends BaseFragment {
}
