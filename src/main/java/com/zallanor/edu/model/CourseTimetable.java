/*
 * Subtype of AudioInfo that adds no members and gives the same data a separate type.
 */
package com.zallanor.edu.model;

import com.zallanor.edu.play.entity.AudioInfo;

public class CourseTimetable extends AudioInfo {
}
