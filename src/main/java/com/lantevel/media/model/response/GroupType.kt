package com.lantevel.media.model.response

/**
 * The kind of a task group, after the TaskGroupList field it comes from.
 */
enum class GroupType { STICK, WITHDRAW, GAME, QUIZ, DAILY, H5, CHAIN_NOVICE_WITHDRAW, AD_VIDEO, CHIP, NOVICE }
