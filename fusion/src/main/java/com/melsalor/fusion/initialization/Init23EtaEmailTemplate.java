/*
 * Calls the branded email template provider's getTemplate once and discards the result. The call
 * is made here only for whatever the provider does when invoked.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.eta.BrandedEmailTemplateProvider;

public class Init23EtaEmailTemplate implements Initializer {
  private final BrandedEmailTemplateProvider brandedEmailTemplateProvider;

  Init23EtaEmailTemplate(final BrandedEmailTemplateProvider brandedEmailTemplateProvider) {
    this.brandedEmailTemplateProvider = brandedEmailTemplateProvider;
  }

  @Override
  public void execute() {
    brandedEmailTemplateProvider.getTemplate();
  }
}
