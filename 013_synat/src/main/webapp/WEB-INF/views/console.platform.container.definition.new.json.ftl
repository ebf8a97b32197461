<#-- console.platform.container.definition.new.json: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "new.json">
<@c.model/>
<@c.errors "serviceDeployment"/>
<@c.form c.deploymentSaveAction()>
<input type="hidden" name="type" value="json"/>
<@c.textarea "serviceDeployment" "serviceDeployment" serviceDeployment!""/>
</@c.form>
</@c.page>
