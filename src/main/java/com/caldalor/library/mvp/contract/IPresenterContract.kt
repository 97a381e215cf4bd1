package com.caldalor.library.mvp.contract

/**
 * Marker of every presenter contract; the MVP base views create and hold one.
 */
interface IPresenterContract
