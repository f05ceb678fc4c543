package com.dratetia.module.feedback.model;

/**
 * Answer of feedBack/submit.
 */
public class SubmitResponse extends BaseFeedbackResponse {
}
