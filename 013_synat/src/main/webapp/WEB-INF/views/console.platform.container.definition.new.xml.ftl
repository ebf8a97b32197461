<#-- console.platform.container.definition.new.xml: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "new.xml">
<@c.model/>
<@c.errors "serviceDeployment"/>
<@c.form c.deploymentSaveAction()>
<input type="hidden" name="type" value="xml"/>
<@c.textarea "serviceDeployment" "serviceDeployment" serviceDeployment!""/>
</@c.form>
</@c.page>
